package com.ss.checkinout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MovieViewHolder> {

    private List<Movie> moviesList;

    public MoviesAdapter(List<Movie> moviesList) {
        this.moviesList = moviesList;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_list_row, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        Movie movie = moviesList.get(position);
        holder.full_name.setText(movie.full_name);
        holder.status_name.setText(movie.status_name);
        holder.return_date_time.setText(movie.return_date_time);
        holder.comments.setText(movie.comments);
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        public TextView full_name, status_name, return_date_time, comments;

        public MovieViewHolder(View view) {
            super(view);
            full_name = view.findViewById(R.id.full_name);
            status_name = view.findViewById(R.id.status_name);
            return_date_time = view.findViewById(R.id.return_date_time);
            comments = view.findViewById(R.id.comments);
        }
    }
}
